#!/usr/bin/env bash
# Run by the build (pom.xml): unpacks the support library's AARs, puts their classes in the class
# output, and has aapt make R for the app and each library package, and the resource APK that
# Robolectric loads through test_config.properties.
# Arguments: AAR folder, class output, R source folder, resource APK, test config folder.
set -euo pipefail
aars=$1 classes=$2 rdir=$3 apk=$4 config=$5
top=$PWD
mkdir -p "$classes" "$rdir" "$config"
packages=() res=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir "$dir" && (cd "$dir" && jar xf "$aar")
  [[ -f $dir/classes.jar ]] && (cd "$classes" && jar xf "$dir/classes.jar")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  [[ -d $dir/res ]] && res+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay --non-constant-id \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$rdir" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$apk"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=evrania.rock.com.evrania\n' \
  "$top/src/main/AndroidManifest.xml" "$apk" > "$config/test_config.properties"
