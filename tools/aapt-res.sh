#!/usr/bin/env bash
# Resources as the Android build would make them, with Debian's aapt:
#  - app.R (target/generated-sources/r/app/R.java) from src/main/res and the AARs' res/,
#  - an R class for each AAR's own package with that AAR's symbols at the merged ids (AARs ship none),
#  - target/app-resources.ap_ (manifest + resources.arsc + res/), which Robolectric loads under test.
# Usage: aapt-res.sh <target dir> <framework-res.apk> <class path>
set -euo pipefail
target=$1 framework=$2 classpath=$3
out=$target/aapt gen=$target/generated-sources/r
rm -rf "$out" "$gen"; mkdir -p "$out/libs" "$out/symbols" "$gen"

res_args=(-S src/main/res)
libs=()
IFS=: read -ra jars <<< "$classpath"
for jar in "${jars[@]}"; do
  aar=${jar%.jar}.aar
  [ -f "$aar" ] || continue
  name=$(basename "${jar%.jar}")
  dir=$out/libs/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" 'res/*' R.txt AndroidManifest.xml -d "$dir" 2>/dev/null || true
  [ -f "$dir/AndroidManifest.xml" ] || continue
  libs+=("$dir")
  if [ -d "$dir/res" ]; then
    # aapt2-only forms that aapt v1 does not read
    { grep -rlE "<id name=|android:lStar" "$dir/res" 2>/dev/null || true; } | while read -r f; do
      sed -i -E 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g; s#<id name="([^"]+)"\s*>\s*</id>#<item name="\1" type="id"/>#g; /android:lStar/d' "$f"
    done
    res_args+=(-S "$dir/res")
  fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I "$framework" --custom-package app -J "$gen" -F "$target/app-resources.ap_" \
  --output-text-symbols "$out/symbols" >/dev/null

# one R class per library package, its own symbols at the merged ids
for dir in "${libs[@]}"; do
  [ -s "$dir/R.txt" ] || continue
  pkg=$(grep -oE 'package="[^"]+"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)
  [ -n "$pkg" ] || continue
  cat "$dir/R.txt" >> "$out/pkg-$pkg.txt"
done
for f in "$out"/pkg-*.txt; do
  [ -f "$f" ] || continue
  pkg=$(basename "$f" .txt); pkg=${pkg#pkg-}
  mkdir -p "$gen/${pkg//.//}"
  awk -v pkg="$pkg" '
    FNR == NR { key = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); merged[key] = v; kind[key] = $1; next }
    { key = $2 " " $3; if ((key in merged) && !(key in seen)) { seen[key] = 1; types[$2] = 1; line[$2] = line[$2] sprintf("    public static %s %s = %s;\n", kind[key], $3, merged[key]) } }
    END {
      printf "package %s;\n\npublic final class R {\n", pkg
      for (t in types) printf "  public static final class %s {\n%s  }\n", t, line[t]
      print "}"
    }' "$out/symbols/R.txt" "$f" > "$gen/${pkg//.//}/R.java"
done
