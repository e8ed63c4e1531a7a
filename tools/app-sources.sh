#!/usr/bin/env bash
# The one source root the compilers read: src/main/java and stubs/, less the files on build/excludes.txt
# (files that do not compile yet, and second copies of classes that stand twice; README.md says why).
# Usage: app-sources.sh <output dir>
set -euo pipefail
out=$1
rm -rf "$out"; mkdir -p "$out"
cp -r src/main/java/. "$out"/
[ -d stubs ] && cp -r stubs/. "$out"/
sed -e 's/#.*//' -e 's/[[:space:]]*$//' build/excludes.txt | while read -r path; do
  if [ -n "$path" ]; then rm -rf "${out:?}/$path"; fi
done
