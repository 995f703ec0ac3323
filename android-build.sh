#!/usr/bin/env bash
# The Android part of the build, called by Maven (pom.xml) at generate-sources:
# puts each unpacked AAR's classes on the class path, links the app's and the AARs' resources with
# Debian's aapt into the resource apk and writes R, and points Robolectric at the result.
# Usage: android-build.sh TARGET_DIR CONTENT_HOST FRAMEWORK_RES_APK
set -euo pipefail
cd "$(dirname "$0")"
target=$1 host=$2 framework=$3
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/aar-res" \
  "$target/generated-res/values" "$target/generated-sources/r"

res_args=() packages=()
for file in "$target"/aars/*.aar; do
  name=$(basename "$file" .aar) aar="$target/aars/$(basename "$file" .aar)/"
  rm -rf "$aar" && unzip -qo "$file" -d "$aar"
  out="$target/classes"
  case $name in *.monitor|*.espresso-idling-resource) out="$target/test-classes" ;; esac
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    rm -rf "$target/aar-res/$name" && cp -r "$aar/res" "$target/aar-res/$name"
    # aapt 10 rejects <id name="x"/> in values files
    sed -i 's/<id name=/<item type="id" name=/g' "$target"/aar-res/"$name"/values*/*.xml 2>/dev/null || true
    res_args+=(-S "$target/aar-res/$name")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done

# The content server the app reads, set by the Maven property content.host
cat > "$target/generated-res/values/content_host.xml" <<XML
<resources><string name="content_host" translatable="false">$host</string></resources>
XML

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res -S "$target/generated-res" "${res_args[@]}" \
  -A src/main/assets -I "$framework" --extra-packages "$extra" \
  -F "$target/resources.ap_" -J "$target/generated-sources/r"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.obvadex.thephotoapps
PROPS
