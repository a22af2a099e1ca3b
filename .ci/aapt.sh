#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied every
# AAR to target/aars. Needs Debian's packages: apt-get install -y aapt android-framework-res
set -euo pipefail
cd "$(dirname "$0")/.."
B=$PWD; T=$B/target
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] \
  || { echo "aapt.sh: needs 'apt-get install -y aapt android-framework-res'" >&2; exit 1; }

rm -rf "$T/aar" "$T/classes" "$T/generated-sources/r"   # no stale AAR classes after a version change
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

res=() pkgs=()
for aar in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  # the AAR's code (and any jars it bundles) -> target/classes: on compile and test class path
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes"
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  # an R class is needed for each AAR that has resources (non-empty R.txt)
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done

# app res first; R.java in app.main.res plus one R per AAR package; compiled resources -> resources.ap_
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FW" \
  -S src/main/res "${res[@]}" \
  --custom-package app.main.res --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

# Robolectric (binary resources) reads this from the test class path. No android_custom_package:
# Robolectric would take it as the app's package and resolve android:name=".App" against it.
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
PROPS
