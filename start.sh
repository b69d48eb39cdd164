#!/bin/bash
# Starts the TV service stand-in (stubs/server) and then the MIDlet in MicroEmulator's window,
# pointed at the stand-in as its HTTP proxy. Without a display it starts one under Xvfb (:77;
# Debian's package xvfb).
set -euo pipefail
cd "$(dirname "$0")"
PORT=${PORT:-8088}
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
java stubs/server/tvstub/TvServiceStub.java "$PORT" &
STUB=$!
trap 'kill $STUB 2>/dev/null' EXIT
if [ -z "${DISPLAY:-}" ]; then
  Xvfb :77 -screen 0 800x600x24 & trap 'kill $STUB $! 2>/dev/null' EXIT
  export DISPLAY=:77
fi
sleep 2
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -cp "target/classes:$(cat target/cp.txt)" \
  org.microemu.app.Main --propertiesjad tv.jad --resizableDevice 240 320 tv.TVMIDlet
