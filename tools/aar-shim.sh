#!/usr/bin/env bash
# Makes every AAR that the build names resolvable as a plain jar in the local Maven repository.
# Gradle-published POMs name AAR dependencies without <type>aar</type>, so Maven asks for a-v.jar,
# which is not served. This script installs the aar-as-jar build extension, lets Maven list the jars
# it cannot find, fetches those AARs, and installs each one's classes.jar (with its libs/*.jar merged)
# as ~/.m2/repository/g/a/v/a-v.jar. The .aar stays beside it for tools/aapt-res.sh.
set -euo pipefail
cd "$(dirname "$0")/.."
work=$(mktemp -d)
trap 'rm -rf "$work"' EXIT
repo=$(cd "$work" && mvn -B -q help:evaluate -Dexpression=settings.localRepository -DforceStdout 2>/dev/null | sed 's/\x1b\[[0-9;]*m//g' | tail -n 1)
[ -d "$repo" ] || repo="$HOME/.m2/repository"

# 1. the build extension
ext="$repo/local/aar-as-jar/1/aar-as-jar-1.jar"
if [ ! -f "$ext" ] || [ tools/aar-as-jar/META-INF/plexus/components.xml -nt "$ext" ]; then
  (cd tools/aar-as-jar && jar cf "$work/aar-as-jar.jar" META-INF)
  rm -f "$repo"/local/aar-as-jar/1/*.lastUpdated
  (cd "$work" && mvn -B -q install:install-file -Dfile="$work/aar-as-jar.jar" -DgroupId=local -DartifactId=aar-as-jar \
      -Dversion=1 -Dpackaging=jar >/dev/null)
fi

install_aar_jar() { # g a v
  local g=$1 a=$2 v=$3 dir="$repo/${1//.//}/$2/$3"
  local aar="$dir/$a-$v.aar" out="$work/x/$a-$v"
  rm -rf "$out"; mkdir -p "$out/classes"
  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' -d "$out" 2>/dev/null || true
  for j in "$out/classes.jar" "$out"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$out/classes" && unzip -q -o "$j"); fi
  done
  (cd "$out/classes" && jar cf "$dir/$a-$v.jar" .)
  rm -f "$dir/$a-$v.jar.lastUpdated"
  echo "$a-$v.jar>=" >> "$dir/_remote.repositories"
}

# 2. what Maven cannot find, until nothing is missing
for round in 1 2 3 4 5 6; do
  missing=$( (mvn -B dependency:resolve 2>&1 || true) | sed 's/\x1b\[[0-9;]*m//g' |
    grep -E 'could not be resolved|Could not find artifact|was not found in' | grep -oE '[A-Za-z0-9_.-]+:[A-Za-z0-9_.-]+:jar:[A-Za-z0-9_.-]+' | grep -v "^com.taldelia:nobluetick:" | sort -u || true)
  [ -n "$missing" ] || exit 0
  echo "aar-shim round $round: $(echo "$missing" | wc -l) AARs to install as jars"
  deps=""
  while IFS=: read -r g a t v; do
    deps="$deps<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type>"
    deps="$deps<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
  done <<< "$missing"
  cat > "$work/pom.xml" <<EOF
<project><modelVersion>4.0.0</modelVersion><groupId>local</groupId><artifactId>aars</artifactId><version>1</version>
<dependencies>$deps</dependencies></project>
EOF
  if ! mvn -B -q -f "$work/pom.xml" dependency:copy-dependencies -DoutputDirectory="$work/aars" > "$work/log"; then
    grep ERROR "$work/log" | head -n 3 >&2; exit 1
  fi
  while IFS=: read -r g a t v; do install_aar_jar "$g" "$a" "$v"; done <<< "$missing"
done
echo "aar-shim: jars still missing after 6 rounds" >&2
exit 1
