#!/usr/bin/env bash
# Android build steps Maven cannot do itself. Run by maven-antrun-plugin in generate-sources:
#   android-prep.sh <basedir> <build-dir> <java.home> <app-package> <station-url>
# 1) unzip the AARs that maven-dependency-plugin copied to target/aar-files (+ fix aapt2-only res syntax)
# 2) unzip every classes.jar (+ libs/*.jar) into target/classes (so kotlinc/javac/surefire see them)
# 3) aapt v1 -> app R.java + R.txt + target/android/resources.ap_; gen-lib-r.py -> library R.java files
# 4) gcc -> target/native/libnative-lib.so, with the station JSON address compiled in
# 5) target/test-classes/com/android/tools/test_config.properties (Robolectric binary resources)
set -euo pipefail
BASE=$1; OUT=$2; JH=$3; PKG=$4; STATION_URL=$5
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  echo "aapt or $FW missing: run tools/ensure-android-tools.sh" >&2; exit 1
fi
AARS=$OUT/aars; CLASSES=$OUT/classes; GEN=$OUT/generated-sources/r; RESOUT=$OUT/android
rm -rf "$GEN"
mkdir -p "$AARS" "$CLASSES" "$GEN" "$RESOUT" "$OUT/native" "$OUT/test-classes/com/android/tools"

for f in "$OUT"/aar-files/*.aar; do
  d="$AARS/$(basename "$f" .aar)"
  if [ -d "$d" ] && [ "$d" -nt "$f" ]; then continue; fi
  rm -rf "$d"; mkdir -p "$d"
  unzip -qo "$f" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'R.txt' 'AndroidManifest.xml' 'assets/*' 'jni/*' >/dev/null 2>&1 || true
  if [ -d "$d/res" ]; then
    python3 "$(dirname "$0")/fix-res.py" "$d/res"
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then
      unzip -qo "$j" -d "$CLASSES" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' 'META-INF/versions/*' 'module-info.class' >/dev/null 2>&1 || true
    fi
  done
done

RES_ARGS=(-S "$BASE/src/main/res"); PKGS=(com.mbridge.msdk.reward="$BASE/stubs/mbridge-reward-R.txt"); ASSETS=()
if [ -d "$BASE/src/main/assets" ]; then ASSETS=(-A "$BASE/src/main/assets"); fi
for d in "$AARS"/*/; do
  if [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ]; then RES_ARGS+=(-S "${d}res"); fi
  if [ -s "${d}R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)
    if [ -n "$p" ] && [ "$p" != "$PKG" ]; then PKGS+=("$p=${d}R.txt"); fi
  fi
done
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -J "$GEN" --output-text-symbols "$RESOUT" -F "$RESOUT/resources.ap_"
# library R classes: only each library's own symbols (what the Android Gradle plugin does)
python3 "$(dirname "$0")/gen-lib-r.py" "$RESOUT/R.txt" "$GEN" "${PKGS[@]}"

shopt -s nullglob
CSRC=("$BASE"/src/main/cpp/*.c)
if [ ${#CSRC[@]} -gt 0 ]; then
  gcc -shared -fPIC -O2 -DSTATION_URL="\"$STATION_URL\"" -I"$JH/include" -I"$JH/include/linux" -o "$OUT/native/libnative-lib.so" "${CSRC[@]}"
fi

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$RESOUT/resources.ap_
android_merged_assets=$BASE/src/main/assets
android_custom_package=$PKG
PROPS
echo "android-prep: ${#RES_ARGS[@]} res args, ${#PKGS[@]} library R packages"
