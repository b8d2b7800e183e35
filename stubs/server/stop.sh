#!/bin/bash
# Stops the backend stand-in started by start.sh: the server, then its MariaDB. The data dir is kept.
DIR="$(cd "$(dirname "$0")" && pwd)"
T="$DIR/target"
for f in "$T"/server-*.pid; do
	[ -f "$f" ] && kill "$(cat "$f")" 2>/dev/null
	rm -f "$f"
done
if [ -f "$T/mysqld.pid" ]; then
	PID="$(cat "$T/mysqld.pid")"
	kill "$PID" 2>/dev/null
	for i in $(seq 1 30); do
		kill -0 "$PID" 2>/dev/null || break
		sleep 1
	done
fi
echo "stopped"
