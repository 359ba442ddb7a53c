#!/usr/bin/env bash
# aapt.sh ROOT AAR_DIR OUT_DIR: builds R.java (the app's, com.velreria.beyond's and every library's, with
# one set of ids) and the resource apk that Robolectric reads, with Debian's aapt (Android 10).
set -euo pipefail
root=$1; aars=$2; out=$3
res=(-S "$root/src/main/res")
pkgs=com.velreria.beyond
for dir in "$aars"/*/; do
  [ -f "$dir/AndroidManifest.xml" ] || continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
done
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" --extra-packages "$pkgs" \
  -F "$out/app.ap_"
