#!/usr/bin/env bash
# Unpacks the library AARs that Maven copied, puts their classes on the class path, and compiles the app's
# resources with Debian's aapt (v1) into R.java and the resource package Robolectric loads.
# Usage: aar-prep.sh <project dir> <build dir>
set -euo pipefail
base=$1; out=$2
fw=/usr/share/android-framework-res/framework-res.apk
aars=$out/aars; mkdir -p "$aars" "$out/classes" "$out/test-classes" "$out/generated-sources/r"

unpack() { # <aar dir> <classes dir>
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d=$aars/$(basename "$f" .aar)
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -e "$j" ] || continue
        unzip -qo "$j" -x 'META-INF/*' -d "$2" >/dev/null 2>&1 || [ $? -eq 11 ]
        mkdir -p "$d/meta"; unzip -qo "$j" 'META-INF/*' -d "$d/meta" >/dev/null 2>&1 || [ $? -eq 11 ]
      done
      rm -rf "$d/res-fixed"
    fi
    # Kotlin needs each library's module file to find its top-level functions.
    if [ -d "$d/meta/META-INF" ]; then
      mkdir -p "$2/META-INF"
      for m in "$d"/meta/META-INF/*.kotlin_module; do
        [ -e "$m" ] && cp "$m" "$2/META-INF/$(basename "$d")-$(basename "$m")"
      done
      if [ -d "$d/meta/META-INF/services" ]; then
        mkdir -p "$2/META-INF/services"
        for s in "$d"/meta/META-INF/services/*; do cat "$s" >> "$2/META-INF/services/$(basename "$s").tmp"; done
      fi
    fi
  done
  if [ -d "$2/META-INF/services" ]; then
    for t in "$2"/META-INF/services/*.tmp; do [ -e "$t" ] && mv "$t" "${t%.tmp}"; done
  fi
  return 0
}
unpack "$out/aar-files" "$out/classes"
# apklibs (PullToRefresh) are sources + res: unpacked beside the AARs; their sources go to a source root, and
# aapt lists their symbols in an R.txt so that gen-lib-r.py writes their package's R.
mkdir -p "$out/generated-sources/apklib"
for f in "$out"/apklib-files/*.apklib; do
  [ -e "$f" ] || continue
  d=$aars/$(basename "$f" .apklib)
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d/r"; unzip -qo "$f" -d "$d"
    aapt package -f -m -M "$d/AndroidManifest.xml" -S "$d/res" -I "$fw" -J "$d/r" --output-text-symbols "$d"
  fi
  cp -r "$d/src/." "$out/generated-sources/apklib/"
done
unpack "$out/aar-test-files" "$out/test-classes"

python3 "$base/build/fix-aar-res.py" "$aars"
res=(-S "$base/src/main/res")
for d in $(ls -d "$aars"/*/res-fixed 2>/dev/null | sort); do res+=(-S "$d"); done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I "$fw" -J "$out/generated-sources/r" --output-text-symbols "$out" -F "$out/resources.ap_"
python3 "$base/build/gen-lib-r.py" "$out/R.txt" "$aars" "$out/generated-sources/r"
