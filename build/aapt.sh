#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path,
# and runs aapt over the app's resources and theirs to make R and target/resources.ap_.
set -e
base="$1"; target="$2"
work="$target/aar-unpacked"
rm -rf "$work"; mkdir -p "$work" "$target/classes" "$target/generated-sources/r" "$target/test-config/com/android/tools"
res_args=(); packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    mkdir -p "$work/$name"
    unzip -q -o "$aar" -d "$work/$name"
    if [ -f "$work/$name/classes.jar" ]; then
        unzip -q -o "$work/$name/classes.jar" -d "$target/classes" -x 'META-INF/*'
    fi
    if [ -d "$work/$name/res" ] && [ -n "$(ls -A "$work/$name/res")" ]; then
        res_args+=(-S "$work/$name/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/$name/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -J "$target/generated-sources/r" \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    ${extra:+--extra-packages "$extra"} \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F "$target/resources.ap_"
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
PROPS
