#!/bin/bash
# Compiles the app's and the AARs' resources with aapt v1: R.java for every package, and the
# resources apk that Robolectric loads. Argument: the build folder (default target).
set -euo pipefail
cd "$(dirname "$0")"
T=${1:-target}
APP_EXTRA_PACKAGES="com.dortetor.chiprecyclerviewlibrary"
ANDROID_JAR=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar"; mkdir -p "$T/classes"
for f in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$f" .aar); mkdir -p "$d"; unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
done
# aapt2-only syntax in AAR values that aapt v1 rejects: <id name=".."/> and a format on android: attrs
find "$T/aar" -path '*/res/values*/*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
# aapt v1 cannot resolve forward @id/ references: declare every @+id up front
mkdir -p "$T/ids-res/values"
{ echo '<resources>'; grep -rhoE '@\+id/[A-Za-z0-9_.]+' src/main/res "$T"/aar/*/res | sort -u \
    | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'; echo '</resources>'; } > "$T/ids-res/values/ids.xml"
res=(-S src/main/res -S "$T/ids-res"); pkgs=$APP_EXTRA_PACKAGES
for d in "$T"/aar/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-crunch \
  -M src/main/AndroidManifest.xml "${res[@]}" -I "$ANDROID_JAR" \
  --extra-packages "$pkgs" -J "$T/generated-sources/r" -F "$T/resources.ap_"
