#!/usr/bin/env bash
# Android build steps that Maven lacks: unpacks the AARs that maven-dependency-plugin copied to
# $1/aars (their classes into the class path folders), links the app's and the AARs' resources
# with Debian's aapt into R classes and the resource apk, and points Robolectric at them.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-$root/target}
mkdir -p "$out" && out=$(cd "$out" && pwd)
framework=${ANDROID_FRAMEWORK_APK:-$out/framework-res.apk}
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/aar" "$out/aar-res" "$out/generated-sources/r"

# The framework's resources to link against (see README): those of android-all 14.
if [ ! -f "$framework" ]; then
  jar=~/.m2/repository/org/robolectric/android-all/14-robolectric-10818077/android-all-14-robolectric-10818077.jar
  [ -f "$jar" ] || mvn -B -q dependency:get -Dartifact=org.robolectric:android-all:14-robolectric-10818077 -Dtransitive=false
  tmp=$(mktemp -d)
  (cd "$tmp" && unzip -q "$jar" resources.arsc AndroidManifest.xml 'res/*' && zip -q -r -0 "$framework" resources.arsc AndroidManifest.xml res)
  rm -rf "$tmp"
fi

packages=()
resdirs=()
for aar in "$out"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    # Test libraries go on the test class path only; project classes of the same name win (-n).
    dest="$out/classes"; case "$name" in androidx.test.*) dest="$out/test-classes";; esac
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -n "$j" -d "$dest"; done
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -d "$dir/res" ] || continue
  [ -n "$pkg" ] && packages+=("$pkg")
  res="$out/aar-res/$name"
  if [ ! -d "$res" ]; then
    cp -r "$dir/res" "$res"
    # Debian's aapt predates some of the AARs' resource forms: rewrite them to older equivalents.
    find "$res" -name '*.xml' -print0 | xargs -0 python3 "$root/build/oldres.py"
  fi
  resdirs+=(-S "$res")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${resdirs[@]}" \
  -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$extra"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.valvotia.video.maker.looper.boomerit
PROPS
