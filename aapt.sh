#!/bin/bash
# Unpacks the AAR dependencies (classes into target/classes, res/ to aapt) and compiles the app's resources,
# the stand-ins' resources (stubs/res) and the libraries' resources into R and target/resources.ap_.
set -e
cd "$(dirname "$0")"
S=""; P=""
for a in target/aar/*.aar; do
  d=target/aar/$(basename "$a" .aar); rm -rf "$d"; mkdir -p "$d"; (cd "$d" && unzip -qo "../$(basename "$a")")
  [ -f "$d/classes.jar" ] && (mkdir -p target/classes && cd target/classes && unzip -qo "../../$d/classes.jar" -x 'META-INF/*')
  [ -d "$d/res" ] && S="$S -S $d/res"
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2); P="$P:$p"
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  -F target/resources.ap_ --extra-packages "${P#:}"
