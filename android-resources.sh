#!/usr/bin/env bash
# Maven knows no AARs: this unpacks the AARs that dependency:copy-dependencies put in target/aar,
# puts their classes on the class path (target/classes), packages the app's and the libraries'
# resources with Debian's aapt into target/app.ap_, and compiles the libraries' R classes.
set -euo pipefail
out=target
rm -rf "$out/aar-x" "$out/generated-sources/r"
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/aar-x"
res=()
packages=()
for aar in "$out"/aar/*.aar; do
  dir="$out/aar-x/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out/classes"; fi
  done
  if [ -d "$dir/res" ]; then
    # aapt v1 rejects three aapt2-isms of AAR resources: <id>, format on android: attrs, @id in layouts
    find "$dir/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
    find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --min-sdk-version 21 --target-sdk-version 29 \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$out/app.ap_" -J "$out/generated-sources/r"
# The committed R.java is the app's R
rm "$out/generated-sources/r/com/evromex/evromex/R.java"
find "$out/generated-sources/r" -name R.java > "$out/r-sources.txt"
javac -nowarn -d "$out/classes" @"$out/r-sources.txt"
