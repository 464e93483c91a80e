#!/bin/bash
# Builds the plug-in, its stand-ins and tests, then starts Eclipse 4.26 with them.
#   bash scripts/eclipse.sh start [WORKSPACE]   the Eclipse IDE (default workspace: ./workspace)
#   bash scripts/eclipse.sh test                runs the tests inside Eclipse, in a new workspace
# Without $DISPLAY an Xvfb display is started. NOBUILD=1 skips the Maven build.
set -e
root="$(cd "$(dirname "$0")/.." && pwd)"
mode="${1:-start}"
cd "$root"
[ -n "$NOBUILD" ] || mvn -q package
# TESTS=<regex of test class names> runs only those.
run="$root/target/run"; rm -rf "$run/configuration"; mkdir -p "$run/configuration"

# The host bundles: Debian's Eclipse jars, the non-Eclipse bundles they need, Maven Central's
# (target/host), then ours (target/bundles). The first jar of a symbolic name wins.
cands="$(ls /usr/lib/eclipse/plugins/*.jar | grep -v launcher)
$(ls /usr/share/java/{icu4j-60.2,jna-5.13.0,jna-platform-5.13.0,xz-1.9,sac,commons-jxpath-1.3,xercesImpl,xml-resolver}.jar 2>/dev/null)
$(ls /usr/share/java/batik-*.jar | grep -v -- '-1\.')
$(ls target/host/*.jar) $(ls target/bundles/*.jar)"
declare -A seen
list=""
for j in $cands; do
  r=$(readlink -f "$j")
  mf=$(unzip -p "$r" META-INF/MANIFEST.MF 2>/dev/null | tr -d '\r')
  bsn=$(echo "$mf" | grep -m1 '^Bundle-SymbolicName' | sed 's/Bundle-SymbolicName: *//; s/;.*//')
  [ -z "$bsn" ] && continue
  [ "$mode" != test ] && [ "$bsn" = com.privavik.eclipse.wizards.tests ] && continue
  [ -n "${seen[$bsn]}" ] && continue; seen[$bsn]=1
  st=""
  case $bsn in
    org.eclipse.equinox.common|org.apache.felix.scr|org.eclipse.equinox.event) st="@2:start";;
    org.eclipse.core.runtime) st="@start";;
  esac
  list="$list,reference:file:$r$st"
done
app=org.eclipse.ui.ide.workbench
ws="$(realpath -m "${2:-$root/workspace}")"
if [ "$mode" = test ]; then app=com.privavik.eclipse.wizards.tests; ws="$run/test-workspace"; rm -rf "$ws"; fi
cat > "$run/configuration/config.ini" <<EOC
osgi.bundles=${list#,}
osgi.bundles.defaultStartLevel=4
osgi.framework=file:$(readlink -f /usr/lib/eclipse/plugins/org.eclipse.osgi_*.jar)
eclipse.application=$app
EOC

if [ -z "$DISPLAY" ]; then
  export DISPLAY=:$((90 + RANDOM % 100))
  Xvfb "$DISPLAY" -screen 0 1280x1024x24 -nolisten tcp >/dev/null 2>&1 &
  xvfb=$!; trap 'kill $xvfb 2>/dev/null' EXIT; sleep 2
fi
launcher=$(ls /usr/lib/eclipse/plugins/org.eclipse.equinox.launcher_*.jar)
if [ "$mode" != test ]; then
  exec java -jar "$launcher" -configuration "$run/configuration" -data "$ws" -consoleLog -clean
fi
java ${TESTS:+-Dtests=$TESTS} -jar "$launcher" -configuration "$run/configuration" -data "$ws" -consoleLog -clean -nosplash \
  2>&1 | tee "$run/test.log"
# The test application ends with a line "N passed, N failed".
grep -qE '^[0-9]+ passed, 0 failed$' "$run/test.log"
