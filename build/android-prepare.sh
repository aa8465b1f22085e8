#!/usr/bin/env bash
# Run by Maven in generate-sources (cwd: the project's root). Unpacks the AARs that
# dependency:copy-dependencies left in target/aars, has Debian's aapt write R.java for the app and
# every library with resources, points Robolectric at the linked resources, and writes copies of
# Context/ContextWrapper without the hidden getUser() for the main compile.
set -euo pipefail
ANDROID_ALL_JAR=$1
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/generated-sources/r $T/assets $T/test-classes/com/android/tools $T/bootpatch

for aar in $T/aars/*.aar; do
    dir=${aar%.aar}
    [ -d "$dir" ] && continue
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes; done
done

res_dirs=() packages=()
# design and appcompat first: their values win over the older libraries' copies.
for dir in $T/aars/com.android.support.design $T/aars/com.android.support.appcompat-v7 \
        $(ls -d $T/aars/*/ | grep -v -e '/com.android.support.design/' -e '/com.android.support.appcompat-v7/'); do
    dir=${dir%/}
    [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
    -A $T/assets -I $FRAMEWORK -J $T/generated-sources/r \
    --custom-package norsavia.medical.health --extra-packages "$extra" -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/$T/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=norsavia.medical.health
PROPS

unzip -qo "$ANDROID_ALL_JAR" android/content/Context.class android/content/ContextWrapper.class -d $T/bootpatch
perl -pi -e 's/\x01\x00\x07getUser/\x01\x00\x07getUse\$/g' $T/bootpatch/android/content/Context.class \
    $T/bootpatch/android/content/ContextWrapper.class
