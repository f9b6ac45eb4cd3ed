#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar: their classes go into target/classes (the
# test monitor's into target/test-classes), their resources are linked with the app's by aapt,
# which writes R for every package and target/resources.ap_ for Robolectric.
set -e
t=target
rm -rf $t/aar-x
mkdir -p $t/aar-x $t/classes $t/test-classes $t/generated-sources/r
res=() pkgs=""
for a in $t/aar/*.aar; do
  n=$(basename "$a" .aar); d=$t/aar-x/$n
  unzip -qo "$a" -d "$d"
  out=$t/classes; [ "$n" = monitor ] && out=$t/test-classes
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
  [ "$n" = monitor ] && continue
  if [ -d "$d/res" ]; then
    # aapt v1 rejects <id name=".."/> and a format on android: attrs in values files.
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    res+=(-S "$d/res")
  fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  -F $t/resources.ap_ --extra-packages "${pkgs#:}:us.zoom.androidlib"
