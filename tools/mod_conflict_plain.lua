-- Prosody module for tools/prosody.cfg.lua: when an account signs in again with the resource of a live session,
-- the old session is closed with a stream error that holds only the condition, <conflict/>. Smack 3.2.1 names a
-- stream error after its last child element, so prosody's own kick, which adds a <text/>, reaches AsmackIM as
-- "text" instead of "conflict".
local host_sessions = prosody.hosts[module.host].sessions;

module:hook("pre-resource-bind", function (event)
	local user = host_sessions[event.session.username];
	local old = user and event.resource and user.sessions[event.resource];
	if old and old ~= event.session then
		old:close({ condition = "conflict" });
	end
end);
