#!/bin/bash
# Called by Maven (generate-sources) after maven-dependency-plugin wrote the resolved AARs to target/aars.txt.
# Puts AAR classes on the classpath (target/classes), links all resources with aapt,
# and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] ||
  { echo "needs: apt-get install aapt android-framework-res" >&2; exit 1; }
T=$PWD/target; X=$T/aar; FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$X" "$T/generated-sources/r"; mkdir -p "$X" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
S=(); P=(); i=0
IFS=: read -r -a AARS < "$T/aars.txt" || true   # (no trailing newline)
for f in "${AARS[@]}"; do
  i=$((i+1)); d=$X/$i-$(basename "$f" .aar); unzip -q -o "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes"
  done
  rm -f "$T/classes/module-info.class"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -s "$d/R.txt" ]; then P+=("$pkg"); fi   # library code may use R.<type>.<name> of everything in its R.txt
  if [ -d "$d/res" ]; then
    # Old support-library attrs clash with their androidx successors ("already defined with incompatible
    # format"): drop the support libs' attr/declare-styleable definitions and use the androidx ones.
    case $pkg in android.support.*|android.arch.*) find "$d/res" -path '*/values*/*.xml' -exec perl -0pi -e \
      's#<declare-styleable\b.*?</declare-styleable>##gs; s#<attr\b[^>]*/>##g; s#<attr\b.*?</attr>##gs' {} +;; esac
    # framework-res.apk is API 29: drop resource dirs for API 31+ (they use @android:color/system_* etc.)
    find "$d/res" -maxdepth 1 -type d -regextype egrep -regex '.*-v(3[1-9]|[4-9][0-9])' -exec rm -rf {} +
    # aapt v1 (unlike aapt2) rejects <id name=".."/> and a format= on android:* attrs inside declare-styleable
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    # aapt v1 needs ids declared before use: make every @id/ reference in non-values XML create the id
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    S+=(-S "$d/res")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" -S src/main/res -A src/main/assets "${S[@]}" \
  --extra-packages "$(IFS=:; echo "${P[*]}")" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.BelreFen.VideoMaker.MakeVideo
P
