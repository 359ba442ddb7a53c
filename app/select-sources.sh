#!/usr/bin/env bash
# select-sources.sh ROOT OUT ALL: copies the sources the build compiles into OUT: src/main/java less the
# first-commit files listed in not-yet-built.txt (all of them when ALL is true), and the stand-ins in stubs/libs.
set -euo pipefail
root=$1; out=$2; all=$3
rm -rf "$out"; mkdir -p "$out"
cp -r "$root/src/main/java/." "$out/"
[ -d "$root/stubs/libs" ] && cp -r "$root/stubs/libs/." "$out/"
if [ "$all" != "true" ]; then
  grep -v '^\s*\(#\|$\)' "$root/not-yet-built.txt" | while read -r f; do rm -f "$out/${f#src/main/java/}"; done
fi
