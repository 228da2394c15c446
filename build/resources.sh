#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars (and target/test-aars), puts their classes
# on the class path, and compiles src/main/res with the AARs' res into target/resources.ap_ with
# Debian's aapt. The committed R.java stays the app's R: aapt's copy of it is deleted.
# Usage: bash build/resources.sh /usr/share/android-framework-res/framework-res.apk
set -euo pipefail
framework=$1
t=target
rm -rf "$t/aar" "$t/aar-res" "$t/ids-res" "$t/generated-sources/aapt"
mkdir -p "$t/aar" "$t/aar-res" "$t/ids-res/values" "$t/generated-sources/aapt" "$t/classes" "$t/test-classes"

unpack() { # aar, folder for its classes
  local name dir
  name=$(basename "$1" .aar)
  dir="$t/aar/$name"
  unzip -q -o "$1" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2" -x 'META-INF/*'
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'; done
  true
}

res_args=(-S src/main/res)
packages=()
for aar in "$t"/aars/*.aar; do
  unpack "$aar" "$t/classes"
  name=$(basename "$aar" .aar)
  dir="$t/aar/$name"
  if [ -d "$dir/res" ]; then
    # aapt1 can't read some of what newer aapt2 takes; fix a copy of the library's res.
    mkdir -p "$t/aar-res/$name"
    for d in "$dir"/res/*; do
      # Folders for API 30 and above name framework attributes that API 29 lacks.
      if basename "$d" | grep -Eq -- '-v(3[0-9]|[4-9][0-9])($|-)'; then continue; fi
      cp -r "$d" "$t/aar-res/$name/"
    done
    find "$t/aar-res/$name" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<id name="([^"]*)"[[:space:]]*></id>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
      -e 's#<attr[[:space:]]+format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
    res_args+=(-S "$t/aar-res/$name")
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  fi
done
for aar in "$t"/test-aars/*.aar; do
  [ -f "$aar" ] && unpack "$aar" "$t/test-classes"
done

# Every id named in a layout or menu is declared once, so forward references resolve.
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -rhoE '@\+?id/[A-Za-z0-9_.]+' src/main/res "$t/aar-res" | sed -E 's#@\+?id/##' | sort -u |
    sed 's#.*#    <item type="id" name="&"/>#'
  echo '</resources>'
} > "$t/ids-res/values/ids.xml"
res_args+=(-S "$t/ids-res")

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -I "$framework" \
  -F "$t/resources.ap_" -J "$t/generated-sources/aapt" --extra-packages "$extra"
rm -f "$t/generated-sources/aapt/com/welnelio/compass/R.java"
