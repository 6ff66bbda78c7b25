#!/usr/bin/env bash
# Run by Maven at generate-sources (pom.xml): puts the AARs' classes in target/classes, builds the
# source tree to compile (src/main/java and stubs/java, less build/excluded-sources.txt), and makes
# the resource package and the R classes with Debian's aapt (v1).
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
t=$top/target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/aar"

# 1. AARs: classes into target/classes, res into target/aar/<name>/res (aapt2-isms rewritten for aapt v1)
ress=() pkgs=()
for a in "$t"/aars/*.aar; do
  n=$(basename "$a" .aar); d=$t/aar/$n
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$t/classes"; done
    if [ -d "$d/res" ]; then python3 "$top/build/fix-res.py" "$d/res"; fi
    touch "$d/.done"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    ress+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

# 2. the sources to compile: symlinks to the real files, less the excluded ones
src=$t/all-src
rm -rf "$src"; mkdir -p "$src"
cp -rs "$top/src/main/java/." "$src/"
for d in "$top/stubs/java" "$top/stubs/server"; do [ -d "$d" ] && cp -rs "$d/." "$src/"; done
{ grep -v '^\s*\(#\|$\)' "$top/build/excluded-sources.txt" || true; } | awk '{print $1}' | while read -r f; do
  rm -f "$src/${f#src/main/java/}"
done

# 3. resources and R: one id set for the app's packages and every library package; R is compiled
#    here, once per change of the resources, straight into target/classes
extra=$(printf '%s\n' com.mm.calendar.wnl com.mm.module_weather2 com.mm.common "${pkgs[@]}" | sort -u | paste -sd:)
assets=(); [ -d "$top/src/main/assets" ] && assets=(-A "$top/src/main/assets")
sum=$( { ls "$t/aars"; find "$top/src/main" -path "$top/src/main/java" -prune -o -type f -print | sort | xargs cat; } | md5sum)
if [ "$sum" != "$(cat "$t/r.sum" 2>/dev/null)" ]; then
  rm -rf "$t/r-src"; mkdir -p "$t/r-src"
  aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${ress[@]}" \
    "${assets[@]}" -I "$fw" -J "$t/r-src" --extra-packages "$extra" -F "$t/resources.ap_"
  sed 's/public final class R {/public final class R2 {/' "$t/r-src/com/mm/module_weather2/R.java" > "$t/r-src/com/mm/module_weather2/R2.java"
  javac -nowarn -d "$t/classes" $(find "$t/r-src" -name '*.java')
  echo "$sum" > "$t/r.sum"
fi

# 4. Robolectric reads the resources from here
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.mm.calendar
EOF
