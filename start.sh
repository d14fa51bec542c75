#!/usr/bin/env bash
# Starts the backend stand-in on 127.0.0.1:8090, then the app's launcher activity under
# Robolectric: prints the texts of the first screen and saves target/screenshot.png.
set -euo pipefail
cd "$(dirname "$0")"
bash .ci/setup
python3 stubs/server/server.py 8090 &
server=$!
trap 'kill $server' EXIT
mvn -B -q -ntp test -Dtest=AppLauncher -Deln.server=http://127.0.0.1:8090/ -Dsurefire.failIfNoSpecifiedTests=false
