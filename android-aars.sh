#!/usr/bin/env bash
# Build step, run by Maven (antrun, generate-sources) from the project root, in place of Gradle's
# Android plugin: puts the AARs' classes on the class path, makes R with aapt from the app's and
# the AARs' resources, and writes the config that tells Robolectric where the manifest and the
# resources are. Needs Debian's aapt and android-framework-res (see README.md).
set -euo pipefail
root=$PWD
t=$root/target
x=$t/aar/x
rm -rf "$x" "$t/generated-sources/r"
mkdir -p "$x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

res=()
pkgs=()
for aar in "$t"/aar/main/*.aar; do
    d=$x/$(basename "$aar" .aar)
    mkdir -p "$d"
    (cd "$d" && jar xf "$aar")
    (cd "$t/classes" && jar xf "$d/classes.jar" && for j in "$d"/libs/*.jar; do [ -f "$j" ] && jar xf "$j"; done; true)
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    # a stale R shipped in classes.jar would hide the one aapt makes below
    rm -f "$t/classes/${pkg//.//}"/R.class "$t/classes/${pkg//.//}"/R\$*.class
    [ -d "$d/res" ] && res+=(-S "$d/res")
    [ -s "$d/R.txt" ] && pkgs+=("$pkg")
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -F "$t/randompicker.ap_"

# test-scope AARs (brought by Robolectric) that the app does not already have
for aar in "$t"/aar/test/*.aar; do
    [ -f "$t/aar/main/$(basename "$aar")" ] && continue
    d=$x/test-$(basename "$aar" .aar)
    mkdir -p "$d"
    (cd "$d" && jar xf "$aar")
    (cd "$t/test-classes" && jar xf "$d/classes.jar")
done

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/randompicker.ap_
android_custom_package=com.valdera.randompicker
EOF
