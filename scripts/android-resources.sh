#!/usr/bin/env bash
# Unpacks the AAR dependencies that maven-dependency-plugin copied to target/aar: their classes go
# to target/classes, their resources are linked by Debian's aapt with the app's own into
# target/resources.ap_, and R.java for the app and every AAR package goes to
# target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar-unpacked $T/generated-sources/r
res_args=()
packages=()
for aar in $T/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$T/aar-unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes
    # Some AARs carry more jars (libs/); they belong on the class path too.
    for jar in "$dir"/libs/*.jar; do [ -e "$jar" ] && unzip -q -o "$jar" -d $T/classes; done
  fi
  # The old support library gives classes only: its resources stand again in AndroidX's.
  case $name in support-compat-*) continue;; esac
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
# The in-house chat kit reads its resources through its own R.
packages+=(com.zalbera.imsdk.imkit)
extra=$(IFS=:; echo "${packages[*]:-}")
stamp=$T/resources.stamp
if [ ! -f $stamp ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml $T/aar -newer $stamp 2>/dev/null | head -1)" ]; then
  # Written aside first, then moved in place, so a reader never sees a half-written R.
  tmp=$(mktemp -d $T/r.XXXXXX) && mkdir -p $tmp/r
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    ${extra:+--extra-packages "$extra"} \
    $( [ -d src/main/assets ] && echo "-A src/main/assets" ) \
    -I $FRAMEWORK -J $tmp/r -F $tmp/resources.ap_
  # aapt also writes Manifest.java for declared permissions; the app keeps its own.
  find $tmp/r -name Manifest.java -delete
  mv $tmp/resources.ap_ $T/resources.ap_
  rm -rf $T/generated-sources/r && mv $tmp/r $T/generated-sources/r && rmdir $tmp
  touch $stamp
fi
