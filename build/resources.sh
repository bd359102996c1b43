#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies put in target/aar (their classes go to target/classes, fab's come
# relocated from build/ext; the test AARs' to target/test-classes), then runs aapt over the app's and every AAR's resources: it writes R for the app,
# for each library package and for the own packages named in $1, and target/resources.ap_ for Robolectric.
set -euo pipefail
own=${1:-}
t=target
bash build/unpack-aars.sh $t/aar $t/classes '^fab-'
bash build/unpack-aars.sh $t/test-aar $t/test-classes
pkgs=() ; res=()
for d in $t/aar/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  # androidx core is there for play-services-base's classes only; its attrs clash with support-compat's
  case "$(basename "$d")" in core-1.*) continue ;; esac
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  case "$(basename "$d")" in fab-*) p=ext.$p ;; esac
  [ -n "$p" ] && pkgs+=("$p")
  [ -d "$d/res" ] && res+=(-S "$d/res")
done
extra=$(printf '%s\n' "${pkgs[@]}" ${own//:/ } | sort -u | paste -sd: -)
rm -rf $t/generated-sources/r && mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_
