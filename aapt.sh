#!/bin/bash
# aapt.sh BASEDIR TARGETDIR FRAMEWORK_RES_APK
set -euo pipefail
base=$1; target=$2; fw=$3
mkdir -p "$target/generated-sources/r"
args=()
for d in "$target"/aars/*/*/res; do
  [ -d "$d" ] || continue
  # aapt (v1) does not know the aapt2 shorthand <id name="x"/>
  find "$d" -name '*.xml' -path '*/values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g' {} +
  # android:lStar (API 31) is unknown to the API 29 framework-res.apk
  find "$d" -name '*.xml' -exec sed -i -E 's#<attr name="android:lStar"\s*/>##g; s#\s+android:lStar="[^"]*"##g' {} +
  # framework-res.apk is API 29: drop qualifier dirs for API 30+ (they use attrs aapt cannot resolve)
  find "$d" -mindepth 1 -maxdepth 1 -type d -regextype egrep -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
  args+=(-S "$d")
done
# R classes for every library package whose AAR declares symbols (non-empty R.txt)
pkgs=()
for m in "$target"/aars/*/*/AndroidManifest.xml; do
  [ -s "$(dirname "$m")/R.txt" ] || continue
  pkgs+=("$(grep -o 'package="[^"]*"' "$m" | head -1 | cut -d'"' -f2)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
echo "aapt: $(( ${#args[@]} / 2 )) AAR res dirs, R classes also for: $extra"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${args[@]}" \
  -I "$fw" \
  -J "$target/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$target/app-resources.ap_"

# The committed R classes (fixed ids, pinned by res/values/public.xml) replace aapt's generated copies:
# check that every id in them matches the resource table, then drop the generated copy.
pkg=$(grep -o 'package="[^"]*"' "$base/src/main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
ids() {  # R.java -> "type/name value" lines
  awk '/class [a-z_]+ *\{/ { match($0, /class [a-z_]+/); t = substr($0, RSTART + 6, RLENGTH - 6) }
       /int [A-Za-z0-9_]+ *= *(0x[0-9a-fA-F]+|[0-9]+) *;/ {
         match($0, /int [A-Za-z0-9_]+/); n = substr($0, RSTART + 4, RLENGTH - 4)
         match($0, /= *(0x[0-9a-fA-F]+|[0-9]+)/); v = substr($0, RSTART, RLENGTH); sub(/= */, "", v)
         print t "/" n " " v }' "$1"
}
for p in "$pkg" coil.base; do
  committed="$base/src/main/java/${p//.//}/R.java"
  generated="$target/generated-sources/r/${p//.//}/R.java"
  [ -f "$committed" ] || continue
  declare -A actual=()
  while read -r k v; do actual[$k]=$((v)); done < <(ids "$generated")
  bad=0
  while read -r k v; do
    if [ "${actual[$k]:-}" != "$((v))" ]; then
      printf 'R.java mismatch: %s committed=0x%x aapt=%s\n' "$k" "$((v))" \
        "$( [ -n "${actual[$k]:-}" ] && printf '0x%x' "${actual[$k]}" || echo missing)" >&2; bad=1
    fi
  done < <(ids "$committed")
  [ $bad = 0 ] || { echo "pin the ids above in res/values/public.xml" >&2; exit 1; }
  mv "$generated" "$target/aapt-generated-${p//./-}-R.java.txt"
  echo "aapt: committed $committed matches the resource table"
  unset actual
done
