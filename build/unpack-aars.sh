#!/usr/bin/env bash
# Unpacks every AAR in $1 into its own folder and the classes (classes.jar, libs/*.jar) of each
# into $2, except the AARs named in $3 (a regex on the file name), whose classes come from elsewhere.
set -euo pipefail
aars=$1; out=$2; skip=${3:-^$}
mkdir -p "$out"
for a in "$aars"/*.aar; do
  [ -e "$a" ] || continue
  d=${a%.aar}
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"; fi
  [[ $(basename "$a") =~ $skip ]] && continue
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    # exit code 11: nothing under META-INF to leave out
    [ -e "$j" ] && { unzip -q -o "$j" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]; }
    # but Kotlin finds a library's top-level functions only through its META-INF/*.kotlin_module
    [ -e "$j" ] && { unzip -qq -o "$j" 'META-INF/*.kotlin_module' -d "$out" 2>/dev/null || [ $? -eq 11 ]; }
  done
done
exit 0
