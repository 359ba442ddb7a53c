#!/usr/bin/env bash
# unzip-aars.sh AAR_DIR CLASSES_DIR: unpacks each AAR to AAR_DIR/NAME/, puts its classes (and libs/*.jar)
# into CLASSES_DIR, and makes its values XML readable by Debian's aapt (Android 10).
set -euo pipefail
aars=$1; classes=$2
mkdir -p "$classes"
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$aars/$name"
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qq -o "$jar" -d "$classes" -x "META-INF/MANIFEST.MF" "module-info.class" "META-INF/versions/*" 2>&1 | { grep -v "caution: excluded" || true; }
  done
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
      -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' \
      -e 's/<id name="([^"]*)"\/>/<item type="id" name="\1"\/>/g'
  fi
done
