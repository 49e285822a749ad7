#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin copied
# the AAR dependencies to target/aar/{main,test}.  It
#   1. unzips each AAR, and its classes.jar (+ libs/*.jar) into target/classes (main AARs)
#      or target/test-classes (test-only AARs, e.g. androidx.test:monitor from Robolectric),
#   2. runs Debian's aapt (v1) over src/main/res + every library res/ folder, writing
#      R.java for the app (in the Java package com.quatetia.appinvest) and for each library package to target/generated-sources/r and
#      the compiled resources to target/resources.ap_ (read by Robolectric, see test_config.properties).
set -euo pipefail
base=$(cd "${1:-.}" && pwd)
out=${2:-$base/target}
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if ! command -v aapt >/dev/null || [ ! -f "$fw" ]; then
  echo "android-res.sh: needs Debian packages: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

res=(); pkgs=()
explode() {   # explode <dir of .aar files> <classes dir> <collect res: yes|no>
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"; touch "$d"
      # aapt2 output that aapt v1 rejects: <id name=".."/> shorthand, and a format on android: attrs
      # inside <declare-styleable> (v1 reads that as a second definition of the framework attr)
      find "$d/res" -path '*/values*/*.xml' -exec perl -0777 -i -pe '
        s{<id name=("[^"]*")\s*/>}{<item type="id" name=$1/>}g;
        s{(<attr\b[^>]*\bname="android:[^"]*"[^>]*?)\s*\bformat="[^"]*"}{$1}g;
        s{(<attr\b[^>]*?)\s*\bformat="[^"]*"([^>]*\bname="android:[^"]*")}{$1$2}g;' {} + 2>/dev/null || true
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -x 'META-INF/*' -d "$2" 2> >(grep -v 'excluded filename not matched' >&2); fi
    done
    [ "$3" = yes ] || continue
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || [ -s "$d/R.txt" ]; then
      [ -d "$d/res" ] && res+=(-S "$d/res")
      pkgs+=("$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')")
    fi
  done
}
explode "$out/aar/main" "$out/classes" yes
explode "$out/aar/test" "$out/test-classes" no

# aapt v1 fails on forward @id/ references that aapt2 accepts: declare every id of the
# libraries' R.txt files in one extra (lowest-priority) resource folder
ids=$out/aar/ids/values; mkdir -p "$ids"
{ echo '<resources>'
  cat "$out"/aar/main/*/R.txt 2>/dev/null | awk '$2=="id"{print "<item type=\"id\" name=\""$3"\"/>"}' | sort -u
  echo '</resources>'; } > "$ids/ids.xml"
res+=(-S "$out/aar/ids")

gen=$out/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$fw" \
  -S "$base/src/main/res" "${res[@]}" "${assets[@]}" \
  -J "$gen" --custom-package com.quatetia.appinvest --extra-packages "$extra" \
  -F "$out/resources.ap_"
echo "android-res.sh: R.java for $(find "$gen" -name R.java | wc -l) packages, $(du -h "$out/resources.ap_" | cut -f1) resources.ap_"
