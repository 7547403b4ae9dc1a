#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that copy-dependencies put in
# target/aars, puts their classes on the class path (target/classes), and has Debian's aapt make
# the R classes (the app's, each AAR's, those the code reads through org.xwalk.core and
# com.lib.baselib, and com.netease.nim.uikit for the IM UI kit stand-in's stubs/main/res) and the
# resources apk; then writes the file through which Robolectric finds the manifest, the resources
# apk and the assets.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
aars=$target/aars
frameworkres=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/classes" "$target/aar-res" "$target/generated-sources/aapt" "$target/test-classes/com/android/tools"
packages="org.xwalk.core:com.lib.baselib:com.netease.nim.uikit"
resdirs=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  if unzip -l "$aar" classes.jar > /dev/null 2>&1; then
    unzip -o -q -p "$aar" classes.jar > "$target/aar-res/$name.jar"
    # exit code 11: an umbrella AAR whose classes.jar holds nothing but META-INF
    unzip -o -qq "$target/aar-res/$name.jar" -x 'META-INF/*' -d "$target/classes" || [ $? -eq 11 ]
  fi
  if [ -n "$(unzip -p "$aar" R.txt 2>/dev/null)" ]; then
    packages="$packages:$(unzip -p "$aar" AndroidManifest.xml | grep -o 'package="[^"]*"' | cut -d'"' -f2)"
  fi
  if unzip -l "$aar" 'res/*' > /dev/null 2>&1; then
    rm -rf "$target/aar-res/$name"
    unzip -o -q "$aar" 'res/*' -d "$target/aar-res/$name"
    resdirs+=(-S "$target/aar-res/$name/res")
  fi
done

# The assets: src/main/assets, with the pages written for the project (src/main/html) put into
# html.zip in place of its entries of the same name (its other entries, e.g. temp/, are kept).
rm -rf "$target/assets"
cp -r "$base/src/main/assets" "$target/assets"
jar uf "$target/assets/html.zip" -C "$base/src/main/html" .

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" -S "$base/stubs/main/res" "${resdirs[@]}" \
  -A "$target/assets" \
  -I "$frameworkres" \
  -J "$target/generated-sources/aapt" \
  --extra-packages "$packages" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$target/assets
android_custom_package=com.yu.wktflipcoursephone
PROPS
