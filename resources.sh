#!/usr/bin/env bash
# Resource step of the Maven build (generate-sources): unpacks the AARs that Maven copied to
# target/aar, puts their classes in target/classes, links src/main/res with their res folders by
# Debian's aapt into target/bingokalkulator.ap_, leaves the libraries' R classes in
# target/generated-sources/r (the app keeps its committed R.java) and points Robolectric at the
# linked resources and the manifest.
set -e
cd "$(dirname "$0")"
gen=target/generated-sources/r
rm -rf target/aar-x "$gen"
mkdir -p target/aar-x target/classes "$gen" target/test-classes/com/android/tools
res=()
packages=()
for aar in target/aar/*.aar; do
    dir=target/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d target/classes
    fi
    if [ -d "$dir/res" ]; then
        # aapt v1 refuses <id name="x"/>, which lifecycle and savedstate use.
        find "$dir/res" -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
        res+=(-S "$dir/res")
    fi
    if [ -f "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" --auto-add-overlay \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F target/bingokalkulator.ap_
rm "$gen/com/soldatec/bingokalkulator/R.java"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' \
    "$PWD/target/bingokalkulator.ap_" "$PWD/src/main/AndroidManifest.xml" \
    > target/test-classes/com/android/tools/test_config.properties
