#!/bin/bash
# Installs the Eclipse 4.26 host from Debian's packages (x86_64 and aarch64 alike). The bundles
# Debian lacks come from Maven Central through host/pom.xml when the build runs.
set -e
pkgs="libeclipse-jdt-ui-java libeclipse-ui-ide-application-java libequinox-launcher-java
 libeclipse-wst-xml-core-java libequinox-event-java libatinject-jsr330-api-java libbatik-java
 libsac-java libequinox-app-java libequinox-security-java libeclipse-ui-navigator-resources-java
 libeclipse-osgi-services-java libeclipse-emf-ecore-change-java libcommons-jxpath-java
 libequinox-cm-java libxerces2-java libeclipse-wst-common-environment-java
 libeclipse-wst-common-frameworks-java xvfb xauth unzip maven"
missing=""
for p in $pkgs; do dpkg -s "$p" >/dev/null 2>&1 || missing="$missing $p"; done
if [ -n "$missing" ]; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -q
  apt-get install -y -q --no-install-recommends $missing
fi
