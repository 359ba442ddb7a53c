#!/usr/bin/env bash
# select-sources.sh ROOT OUT ALL: copies the sources the build compiles into OUT: src/main/java less the
# first-commit files listed in not-yet-built.txt (all of them when ALL is true), and the stand-ins in stubs/libs.
# A line of a new file that ends in "// needs <path under src/main/java>" is dropped while that file is listed.
set -euo pipefail
root=$1; out=$2; all=$3
rm -rf "$out"; mkdir -p "$out"
cp -r "$root/src/main/java/." "$out/"
[ -d "$root/stubs/libs" ] && cp -r "$root/stubs/libs/." "$out/"
if [ "$all" != "true" ]; then
  { grep -v '^\s*\(#\|$\)' "$root/not-yet-built.txt" || true; } | sed 's#^src/main/java/##' > "$out.listed"
  while read -r f; do rm -f "$out/$f"; done < "$out.listed"
  { grep -rl '// needs ' "$out" || true; } | while read -r f; do
    awk 'FILENAME == ARGV[1] { listed[$0]; next } !(match($0, /\/\/ needs [^ ]+$/) && substr($0, RSTART + 9) in listed)' \
      "$out.listed" "$f" > "$f.tmp" && mv "$f.tmp" "$f"
  done
fi
