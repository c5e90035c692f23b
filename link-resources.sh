#!/usr/bin/env bash
# Run by the build (pom.xml) with the build folder. Maven puts no AAR on a class path, so this unpacks the AARs
# that the build copied to aars/: the app's classes into classes/, the tests' own into test-aar-classes/. Then
# Debian's aapt links src/main/res with the app's AARs' res/ into R (generated-sources/r) and resources.ap_.
set -euo pipefail
base=$(cd "$(dirname "$0")" && pwd)
target=$1
res=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aars/test/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    if [ -f "$target/aars/app/$name.aar" ]; then
        unzip -qo "$dir/classes.jar" -d "$target/classes"
        if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then res+=(-S "$dir/res"); fi
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    else
        unzip -qo "$dir/classes.jar" -d "$target/test-aar-classes"
    fi
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
