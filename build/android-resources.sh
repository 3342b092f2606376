#!/usr/bin/env bash
# Unpacks the AAR libraries that Maven copied, puts their classes on the class path and has
# aapt build R and the resource apk that Robolectric loads.
# Usage: android-resources.sh <folder of copied .aar files> <target folder>
set -euo pipefail
aars=$1
target=$2
unpacked=$target/aar-unpacked
mkdir -p "$unpacked" "$target/classes" "$target/test-classes"
# Builds that share the target folder take turns here.
exec 9>"$target/.android-resources.lock"
flock 9
res_dirs=()
packages=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$unpacked/$name
    # Test libraries (androidx.test) go on the test class path only.
    case $name in androidx.test*) classes=$target/test-classes ;; *) classes=$target/classes ;; esac
    if [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir.tmp"
        for jar in "$dir.tmp"/classes.jar "$dir.tmp"/libs/*.jar; do
            [ -f "$jar" ] || continue
            unzip -q -o "$jar" -d "$classes"
        done
        rm -rf "$classes/META-INF"
        mv "$dir.tmp" "$dir"
    fi
    [ "$classes" = "$target/classes" ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_dirs+=(-S "$dir/res")
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        packages+=("$package")
    fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
rm -rf "$target/generated-sources/r.tmp"
mkdir -p "$target/generated-sources/r.tmp"
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r.tmp" --extra-packages "$extra" \
    -F "$target/resources.ap_.tmp"
mv -f "$target/resources.ap_.tmp" "$target/resources.ap_"
rm -rf "$target/generated-sources/r"
mv "$target/generated-sources/r.tmp" "$target/generated-sources/r"
