#!/bin/sh
# Build step run by Maven (antrun): unpacks the AARs that maven-dependency-plugin copied to
# target/aars, puts their classes on the class path (target/classes), makes R and the resource
# package with Debian's aapt, and tells Robolectric where they are.
set -e
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
RES=""
for f in $T/aars/*.aar; do
    d=$T/aar/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
    done
    if [ -d "$d/res" ]; then RES="$RES -S $d/res"; fi
done

# aapt1 reads constraintlayout 2.0.0-beta1 only with no format on these framework attrs and with
# the six attrs it uses but never defines declared.
v=$(ls -d $T/aar/constraintlayout-*)/res/values/values.xml
sed -i -E 's#<attr format="[a-z]+" name="android:(alpha|translationX|translationY|translationZ)"/>#<attr name="android:\1"/>#g' "$v"
sed -i '0,/<resources>/s##<resources><attr name="duration"/><attr name="motionProgress"/><attr name="motionPathRotate"/><attr name="waveDecay"/><attr name="flow_horizontalSeparator"/><attr name="flow_verticalSeparator"/>#' "$v"

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
    --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.core:androidx.constraintlayout.widget:androidx.recyclerview \
    -F $T/resources.ap_

printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.jalravia.contractions\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
