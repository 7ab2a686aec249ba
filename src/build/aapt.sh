#!/usr/bin/env bash
# Build step run by Maven (generate-sources): Maven puts no AAR on a class path, so this unpacks the
# AARs that dependency:copy-dependencies left in <build>/aars, puts their classes on the class path,
# and has Debian's aapt make R (for the app and each AndroidX library) and the resource package
# that Robolectric reads.
set -euo pipefail
build=$(realpath "$1")
base=$(realpath "$(dirname "$0")/../..")
aars=$build/aars
rm -rf "$aars/x"
mkdir -p "$aars/x" "$build/classes" "$build/generated-sources/r" "$build/test-classes/com/android/tools"
res=()
pkgs=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$aars/x/$name
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$build/classes"
    # The old support library is there for Glide 3's class references only: no resources from it.
    case $name in com.android.support.*|android.arch.*) continue ;; esac
    if [ -d "$dir/res" ]; then
        # This aapt does not read <id name="x"/>.
        { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g'
        res+=(-S "$dir/res")
        pkgs+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
rm -rf "$build/classes/META-INF"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res[@]}" \
    -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J "$build/generated-sources/r" \
    -F "$build/resources.ap_"
cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$build/resources.ap_
android_custom_package=de.ralrorex.hanisauland
PROPS
