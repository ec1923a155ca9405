#!/usr/bin/env bash
# Starts the app as a user does: the stub backend, then the manifest's launcher activity under
# Robolectric with the real MyApplicion; the splash hands over to MainActivity, and both screens are
# saved as target/screenshots/FlashAvtivity.png and MainActivity.png.
set -euo pipefail
cd "$(dirname "$0")"
pid=$(stubs/server/start.sh)
trap 'kill "$pid" 2>/dev/null || true' EXIT
mvn -B -q test -Dtest=StartTest -Dsurefire.failIfNoSpecifiedTests=false
ls -l target/screenshots/FlashAvtivity.png target/screenshots/MainActivity.png
