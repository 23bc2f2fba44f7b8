#!/usr/bin/env bash
# Unpacks the androidx AARs onto the classpath and runs Debian's aapt: R for the code's packages,
# and the resource package that Robolectric reads. Argument: the build directory.
set -e
T=$1
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=(-S src/main/res)
pkgs=com.netease.yunxin.nertc.ui
for a in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$a" .aar)"
  if [ ! -d "$d" ]; then
    unzip -q -o "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/classes"
    # aapt 1 refuses <id name=".."/> and a format on a redefined android: attr
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
      -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
      -e 's|(<attr name="android:[^"]*") format="[^"]*"|\1|g' \
      -e 's|<attr format="[^"]*" (name="android:[^"]*")|<attr \1|g' {} + 2>/dev/null || true
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" \
  -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$(realpath "$T/resources.ap_")
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_custom_package=com.netease.yunxin.kit.call
P
