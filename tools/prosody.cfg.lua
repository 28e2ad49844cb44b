-- Chat server for local runs and tests: Debian's prosody, started by tools/prosody.sh as the current user.
-- Clients only, on 127.0.0.1:5222, no TLS and plain login on loopback. The domain is 127.0.0.1: the shipped
-- Config.xml leaves XMPP_HOSTNAME empty, so AsmackIM logs in with the bare account number and the connection's
-- service name is XMPP_IP. Data, pid file and log live in PROSODY_DIR; PROSODY_PLUGINS holds mod_conflict_plain
-- (both set by the script).

run_as_root = true
pidfile = ENV_PROSODY_DIR .. "/prosody.pid"
data_path = ENV_PROSODY_DIR .. "/data"
log = { info = ENV_PROSODY_DIR .. "/prosody.log" }
certificates = ENV_PROSODY_DIR

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"

plugin_paths = { ENV_PROSODY_PLUGINS }
modules_enabled = { "roster"; "saslauth"; "disco"; "ping"; "posix"; "conflict_plain" }
-- The server's message queue is the store-and-forward; XMPP only pushes to whoever is online.
modules_disabled = { "s2s"; "offline" }

VirtualHost "127.0.0.1"
