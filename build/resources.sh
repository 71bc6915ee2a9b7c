#!/usr/bin/env bash
# Does for Maven what the Android build does with AARs and resources:
# puts each AAR's classes.jar on the class path (unpacked into target/aar-classes, copied into
# target/classes), makes R for
# com.cryptonews and every AAR's package with Debian's aapt, and packs the app's resources and
# manifest into target/resources.ap_, which Robolectric loads (binary resource mode).
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT="$PWD"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p target/classes target/generated-sources/r
packages=()
resdirs=()
for file in target/aars/*.aar; do
  aar="${file%.aar}"
  if [ ! -d "$aar" ] || [ "$file" -nt "$aar" ]; then
    rm -rf "$aar"; mkdir -p "$aar"
    unzip -qo "$file" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$aar" 2>/dev/null || true
  fi
  if [ -f "$aar/classes.jar" ]; then
    unzip -qo "$aar/classes.jar" -x 'META-INF/*' -d target/aar-classes
    # Kotlin finds an AAR's top-level functions (core-ktx's bundleOf) through its module file
    unzip -qo "$aar/classes.jar" 'META-INF/*.kotlin_module' -d target/aar-classes 2>/dev/null || true
  fi
  if [ -f "$aar/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    resdirs+=(-S "$aar/res")
  fi
done
mkdir -p target/aar-classes && cp -r target/aar-classes/. target/classes/
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  -I "$FRAMEWORK" -J target/generated-sources/r --extra-packages "$extra" \
  -F target/resources.ap_
mkdir -p target/classes/com/android/tools
cat > target/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$ROOT/target/resources.ap_
android_custom_package=com.cryptonews
PROPS
