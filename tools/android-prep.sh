#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class paths, makes the R
# classes and the resource package with Debian's aapt, and tells Robolectric where they are.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

explode() { # $1 = folder of .aar files, $2 = classes folder
  mkdir -p "$2"
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    d="${a%.aar}"
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] || continue
      unzip -qq -o "$j" -x 'META-INF/MANIFEST.MF' -d "$2" 2>/dev/null || [ $? -eq 11 ]
    done
  done
}
explode $T/aar $T/classes
explode $T/aar-test $T/test-classes

RES=(); PKGS=(app.welbedex.comnews)
for m in $(find $T/aar -maxdepth 2 -name AndroidManifest.xml | sort); do
  d=$(dirname "$m")
  case $(basename "$d") in androidx.*) ;; *) [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && RES+=(-S "$d/res");; esac
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
  if [ -f "$d/classes.jar" ] && [ "$(unzip -p "$d/classes.jar" | grep -ac "${p//.//}/R\\$")" != 0 ]; then PKGS+=("$p"); fi
done

rm -rf $T/generated-sources/r $T/generated-sources/r-libs
mkdir -p $T/generated-sources/r $T/generated-sources/r-libs
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" "${ASSETS[@]}" \
  -I $FRAMEWORK -J $T/generated-sources/r \
  --extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)" \
  -F $T/resources.ap_

# Only the app's own R stays where kotlinc looks; the libraries' R go to r-libs.
(cd $T/generated-sources/r && find . -name R.java ! -path './com/welbedex/moyproffsoyuz/*' | while read -r f; do
  mkdir -p "../r-libs/$(dirname "$f")"; mv "$f" "../r-libs/$f"; done)

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.welbedex.moyproffsoyuz
EOF
