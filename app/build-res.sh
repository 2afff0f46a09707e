#!/usr/bin/env bash
# Links app + AAR resources with Debian's aapt (v1) against the API 29 framework-res.apk.
# Writes R.java for the app package and every AAR package (--extra-packages) to target/generated-sources/r
# and the binary resources to target/resources.ap_ (loaded by Robolectric through test_config.properties).
set -euo pipefail
basedir="$1"; target="$2"; aars="$3" # basedir: the src/main folder
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install android-framework-res" >&2; exit 1; }

gen="$target/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen"

res_args=(-S "$basedir/res")
[ -d "$basedir/assets" ] && res_args+=(-A "$basedir/assets")
pkgs=()
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -f "$dir/AndroidManifest.xml" ]; then
    p="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra="$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)"

aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$basedir/AndroidManifest.xml" \
  "${res_args[@]}" \
  -I "$framework" \
  -J "$gen" \
  --extra-packages "$extra" \
  -F "$target/resources.ap_"
echo "aapt: $(find "$gen" -name R.java | wc -l) R.java files"
