#!/bin/bash
# Links the app's resources with the AARs' resources using Debian's aapt2, keeping the ids of the
# committed R.java files, and unpacks the AARs' classes into target/classes.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar $T/flat $T/generated-sources/r
mkdir -p $T/aar $T/flat $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -qo "$aar" -d $T/aar/$name
    if [ -f $T/aar/$name/classes.jar ]; then unzip -qo $T/aar/$name/classes.jar -d $T/classes; fi
    if [ -d $T/aar/$name/res ]; then aapt2 compile --dir $T/aar/$name/res -o $T/flat/$name.zip; fi
done
aapt2 compile --dir src/main/res -o $T/flat/zz-app.zip
# Stable ids from the committed R classes, e.g. "com.sr.ghostencryptedchat:id/backButton = 0x7f0a0063".
cat src/main/java/com/sr/ghostencryptedchat/R.java src/main/java/androidx/recyclerview/R.java | awk '
    /static final class/ { type = $5 }
    type != "styleable" && /public static int [A-Za-z0-9_]+ = [0-9]+;/ {
        name = $4; gsub(/_/, ".", name); if (type != "style") name = $4
        printf "com.sr.ghostencryptedchat:%s/%s = 0x%08x\n", type, name, $6 }' > $T/stable-ids.txt
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
    --auto-add-overlay --stable-ids $T/stable-ids.txt -o $T/app.apk --java $T/generated-sources/r \
    --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.cardview:androidx.constraintlayout.widget:androidx.coordinatorlayout:androidx.core:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.savedstate:androidx.transition:androidx.viewpager2:com.google.android.material:com.google.android.gms.common \
    $(for f in $T/flat/*.zip; do printf -- '-R %s ' "$f"; done)
rm $T/generated-sources/r/com/sr/ghostencryptedchat/R.java
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/app.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.sr.ghostencryptedchat
PROPS
