#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: puts the classes of the unpacked AARs on the
# class path (target/classes), links the app's and the AARs' resources with Debian's aapt into the
# R classes (target/generated-sources/r) and the resource APK that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
# each AAR unpacked, its classes put beside the app's, its res mended where aapt v1 needs it
{ read -r dirs; read -r extra; } < <(python3 build/aars.py)
# aapt v1 has no navigation type: the graphs are linked as xml, and R.navigation names them
rm -rf $T/app-res && cp -r src/main/res $T/app-res
nav=()
if [ -d $T/app-res/navigation ]; then
  mkdir -p $T/app-res/xml
  for f in $T/app-res/navigation/*.xml; do nav+=("$(basename "$f" .xml)"); mv "$f" $T/app-res/xml/; done
  rmdir $T/app-res/navigation
fi
res=(-S $T/app-res)
for d in $dirs; do res+=(-S "$d"); done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I $FW "${res[@]}" \
  -J $T/generated-sources/r --extra-packages "$extra" \
  -F $T/resources.apk --min-sdk-version 24 --target-sdk-version 34
python3 build/r-navigation.py $T/generated-sources/r "${nav[@]}"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=flar2.appdashboard
P
