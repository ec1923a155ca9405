#!/usr/bin/env bash
# Starts the stub backend (Server.java) in the background on 127.0.0.1:${PORT:-8099}, waits until it
# answers, and prints its PID.
set -e
here=$(cd "$(dirname "$0")" && pwd)
port=${PORT:-8099}
if curl -s -o /dev/null "http://127.0.0.1:$port/"; then echo "port $port is already in use" >&2; exit 1; fi
java "$here/Server.java" "$port" "$here/catalogue.tsv" >"${LOG:-/tmp/signature-stub-server.log}" 2>&1 &
pid=$!
for _ in $(seq 1 60); do
  kill -0 "$pid" 2>/dev/null || break
  if curl -s -o /dev/null "http://127.0.0.1:$port/index.php/Order/Target"; then echo "$pid"; exit 0; fi
  sleep 1
done
echo "stub backend did not start" >&2
kill "$pid" 2>/dev/null || true
exit 1
