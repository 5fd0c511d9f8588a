#!/usr/bin/env bash
# Resource step of the Maven build (generate-sources): unpacks the AARs onto the class paths, jetifies the
# android.support ones, makes R (app and libraries) and the resource package with Debian's aapt, and writes
# Robolectric's test_config.properties.  usage: android-res.sh BUILD_DIR FRAMEWORK_RES_APK
set -euo pipefail
B=$1; FW=$2
ROOT=$(cd "$(dirname "$0")/.." && pwd)
X=$B/aar/x; rm -rf "$B/generated-sources/r"; mkdir -p "$X" "$B/classes" "$B/test-classes" "$B/generated-sources/r"
# The AARs are unpacked once per build folder (and again after a clean).
fresh=true; [ -f "$B/aar/unpacked" ] && [ "$B/aar/unpacked" -nt "$ROOT/pom.xml" ] && fresh=false

# SmartRefreshLayout 2.1.0 refers to android.support: jetify those AARs first.
if $fresh; then
jet=()
for a in "$B"/aar/main/refresh-*.aar; do jet+=("$a" "$B/aar/jetified-$(basename "$a")"); done
java -cp "$B/jetifier/*" "$ROOT/build/Jetify.java" "${jet[@]}"
for a in "$B"/aar/main/refresh-*.aar; do mv "$B/aar/jetified-$(basename "$a")" "$a"; done
fi

unpack() { # aar dir-for-classes
  local d="$X/$(basename "$1" .aar)"; mkdir -p "$d"; unzip -q -o "$1" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qq -o "$d/classes.jar" -d "$2" -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qq -o "$j" -d "$2" -x 'META-INF/*'; done
  return 0
}
res=(); pkgs=()
for a in "$B"/aar/main/*.aar; do
  d="$X/$(basename "$a" .aar)"
  $fresh && unpack "$a" "$B/classes"
  if $fresh && [ -d "$d/res" ]; then
    # aapt 1 (API 29) refuses some newer forms: rewrite or drop them.
    rm -rf "$d"/res/*-v3[0-9]*
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"( ?/>|></id>)#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]+") format="[^"]+"#\1#g' \
      -e 's#<attr format="[^"]+" (name="android:[^"]+")#<attr \1#g' \
      -e '/android:lStar/d' {} +
    find "$d/res" -path '*layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
if $fresh; then
  for a in "$B"/aar/all/*.aar; do [ -f "$B/aar/main/$(basename "$a")" ] || unpack "$a" "$B/test-classes"; done
  touch "$B/aar/unpacked"
fi

assets=(); [ -d "$ROOT/src/main/assets" ] && assets=(-A "$ROOT/src/main/assets")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$ROOT/src/main/AndroidManifest.xml" -I "$FW" \
  -S "$ROOT/src/main/res" "${res[@]}" "${assets[@]}" --extra-packages "$extra" \
  -J "$B/generated-sources/r" -F "$B/resources.ap_"
# The app keeps its own com.pelvitra.SmartSite.Manifest class.
rm -f "$B/generated-sources/r/com/pelvitra/SmartSite/Manifest.java"

mkdir -p "$B/test-classes/com/android/tools"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<CFG
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_resource_apk=$B/resources.ap_
android_custom_package=com.pelvitra.SmartSite
CFG
