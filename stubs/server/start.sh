#!/bin/bash
# Starts the backend stand-in: MariaDB (own data dir, 127.0.0.1:3307) with schema.sql and seed.sql loaded afresh,
# and the server on http://127.0.0.1:18080/appexamzkt/ . Safe to run again: a running MariaDB or server is kept,
# and the tables are reloaded. Logs go to stubs/server/target/*.log.
# Another instance beside it: STUB_PORT (server port) and STUB_DB (database name); STUB_RESTART=1 rebuilds and
# restarts the server of that port.
set -e
DIR="$(cd "$(dirname "$0")" && pwd)"
T="$DIR/target"
DB_DIR="${STUB_DB_DIR:-$T/db}"
SOCK="$T/mysqld.sock"
[ ${#SOCK} -lt 100 ] || SOCK="/tmp/appexamzkt-mysqld.sock"
PORT="${STUB_PORT:-18080}"
DBNAME="${STUB_DB:-appexamzkt}"
URL="http://127.0.0.1:$PORT/appexamzkt/appController.do?commonSql"
mkdir -p "$T"

# What the build and this script need from Debian: aapt and the framework resources, MariaDB, curl.
PKGS=""
command -v aapt >/dev/null 2>&1 || PKGS="$PKGS aapt"
[ -f /usr/share/android-framework-res/framework-res.apk ] || PKGS="$PKGS android-framework-res"
command -v mysqld >/dev/null 2>&1 || command -v mariadbd >/dev/null 2>&1 || PKGS="$PKGS mariadb-server"
command -v curl >/dev/null 2>&1 || PKGS="$PKGS curl"
if [ -n "$PKGS" ]; then
	apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q $PKGS
fi
MYSQLD="$(command -v mariadbd || command -v mysqld)"

cat > "$T/my.cnf" <<EOF
[mysqld]
datadir=$DB_DIR
socket=$SOCK
pid-file=$T/mysqld.pid
log-error=$T/mysqld.log
port=3307
bind-address=127.0.0.1
lower_case_table_names=1
character-set-server=utf8mb4
collation-server=utf8mb4_general_ci
user=root
EOF

db() {
	mysql --no-defaults --protocol=socket --socket="$SOCK" -uroot "$@"
}

if ! db -e "select 1" >/dev/null 2>&1; then
	if [ ! -d "$DB_DIR/mysql" ]; then
		mkdir -p "$DB_DIR"
		mariadb-install-db --defaults-file="$T/my.cnf" --user=root --auth-root-authentication-method=normal \
			--skip-test-db >"$T/install-db.log" 2>&1
	fi
	"$MYSQLD" --defaults-file="$T/my.cnf" >>"$T/mysqld.log" 2>&1 &
	for i in $(seq 1 60); do
		db -e "select 1" >/dev/null 2>&1 && break
		sleep 1
	done
	db -e "select 1" >/dev/null
fi

db <<EOF
CREATE DATABASE IF NOT EXISTS $DBNAME CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
CREATE USER IF NOT EXISTS 'app'@'localhost' IDENTIFIED BY 'app';
CREATE USER IF NOT EXISTS 'app'@'127.0.0.1' IDENTIFIED BY 'app';
GRANT ALL ON $DBNAME.* TO 'app'@'localhost';
GRANT ALL ON $DBNAME.* TO 'app'@'127.0.0.1';
EOF
db "$DBNAME" <"$DIR/schema.sql"
db "$DBNAME" <"$DIR/seed.sql"
echo "MariaDB on 127.0.0.1:3307, database $DBNAME loaded"

answers() {
	curl -s -m 5 -o /dev/null -w '%{http_code}' --data-urlencode 'json={"sql":"select 1","islist":false}' "$URL" | grep -q 200
}

if [ "${STUB_RESTART:-0}" = 1 ] && [ -f "$T/server-$PORT.pid" ]; then
	kill "$(cat "$T/server-$PORT.pid")" 2>/dev/null || true
	sleep 1
fi
if ! answers; then
	mvn -q -f "$DIR/pom.xml" package -DskipTests
	nohup java -Dstub.port="$PORT" -Dstub.files="$DIR/files" -Dstub.db.url="jdbc:mariadb://127.0.0.1:3307/$DBNAME" -cp "$T/classes:$T/lib/*" stubserver.Server >>"$T/server-$PORT.log" 2>&1 &
	echo $! >"$T/server-$PORT.pid"
	for i in $(seq 1 60); do
		answers && break
		sleep 1
	done
	answers || { echo "server did not start, see $T/server-$PORT.log"; exit 1; }
fi
echo "server on http://127.0.0.1:$PORT/appexamzkt/ (log: $T/server-$PORT.log)"
