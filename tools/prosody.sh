#!/usr/bin/env bash
# Starts the chat server (Debian's prosody, tools/prosody.cfg.lua) on 127.0.0.1:5222 as the current user, with
# its data in ${TMPDIR:-/tmp}/xtion-prosody (or $PROSODY_DIR), which every clone shares. First registers each
# account of the server stand-in's data file and the stand-in's own push account "server", all with the password
# that AsmackIM logs in with.
# Does nothing when it already runs; fails when another server holds the port. "tools/prosody.sh stop" stops it.
set -eu
cd "$(dirname "$0")/.."
export PROSODY_DIR=${PROSODY_DIR:-${TMPDIR:-/tmp}/xtion-prosody} PROSODY_PLUGINS=$PWD/tools
cfg=$PWD/tools/prosody.cfg.lua
domain=127.0.0.1
password=888888
up() { (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; }

if [ "${1:-start}" = stop ]; then
	[ -f "$PROSODY_DIR/prosody.pid" ] && kill "$(cat "$PROSODY_DIR/prosody.pid")" 2>/dev/null || true
	exit 0
fi
if up; then
	[ -f "$PROSODY_DIR/prosody.pid" ] && kill -0 "$(cat "$PROSODY_DIR/prosody.pid")" 2>/dev/null && exit 0
	echo "another server listens on 127.0.0.1:5222; stop it (e.g. service prosody stop) and run $0 again" >&2
	exit 1
fi
mkdir -p "$PROSODY_DIR/data"
accounts=$(awk -F'|' '/^\[/{t=$0; h=1; next} t=="[accounts]" && NF>1 {if (h) h=0; else print $1}' stubs/data/standin-data.txt)
for user in $accounts server; do
	[ -f "$PROSODY_DIR/data/127%2e0%2e0%2e1/accounts/$user.dat" ] ||
		prosodyctl --config "$cfg" register "$user" "$domain" "$password" >/dev/null
done
prosody --config "$cfg" -D
for _ in $(seq 50); do
	up && exit 0
	sleep 0.2
done
echo "prosody did not start; see $PROSODY_DIR/prosody.log" >&2
exit 1
