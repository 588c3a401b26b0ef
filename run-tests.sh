#!/bin/bash
# Builds the stand-in server (stubs/server), starts it on a free local port, runs the app's
# tests against it under Robolectric, and stops it. Extra arguments go to Maven (e.g. -Dtest=Start).
set -e
cd "$(dirname "$0")"
mvn -q -B -f stubs/server/pom.xml package -DskipTests
port=$(python3 -c 'import socket; s = socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')
java -jar stubs/server/target/standin-server.jar "$port" &
pid=$!
trap 'kill $pid 2>/dev/null' EXIT
for i in $(seq 1 50); do (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null && break; sleep 0.2; done
mvn -B test -Dhlf.server="http://127.0.0.1:$port/" -Dhlf.checksum="http://127.0.0.1:$port/paytm/generateChecksum.php" "$@"
