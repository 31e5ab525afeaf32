#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, generate-sources). Env: MANIFEST APP_RES APP_ASSETS BUILD_DIR
# CLASSES_DIR TEST_CLASSES_DIR R_SRC AAPT_OUT.
#  1. unpack each AAR copied by dependency:copy-dependencies (target/aars/{main,test}/*.aar)
#  2. extract classes.jar + libs/*.jar: main AARs -> CLASSES_DIR, test-only AARs -> TEST_CLASSES_DIR
#  3. one aapt run: R.java for the app package and every library package + resources APK
set -euo pipefail
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install -y android-framework-res" >&2; exit 1; }

unpack() {  # $1 = dir with *.aar, $2 = class output dir
  local aar dir j
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] && (cd "$2" && jar xf "$j")
    done
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
mkdir -p "$BUILD_DIR/tmp"      # java.io.tmpdir of the test JVM (see surefire argLine)
unpack "$BUILD_DIR/aars/main" "$CLASSES_DIR"
unpack "$BUILD_DIR/aars/test" "$TEST_CLASSES_DIR"

rm -rf "$R_SRC" "$AAPT_OUT"; mkdir -p "$R_SRC" "$AAPT_OUT"
sdirs=(-S "$APP_RES")          # first -S wins on conflicts: app first
adirs=(); [ -d "${APP_ASSETS:-}" ] && adirs+=(-A "$APP_ASSETS")
pkgs=()
for d in "$BUILD_DIR"/aars/main/*/; do
  d=${d%/}
  # androidx.core (flexbox needs its classes) declares the support library's attrs again with
  # other formats: its resources stay out, its R still comes from --extra-packages
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && [[ $d != */androidx.core.* ]]; then sdirs+=(-S "$d/res"); fi
  if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then adirs+=(-A "$d/assets"); fi
  if [ -s "$d/R.txt" ]; then   # library code references <its manifest package>.R
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
pkgs+=(com.umeng)                # the download notification's com.umeng.R (no served artifact carries it)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

cmd=(aapt package -f -m --auto-add-overlay
     -M "$MANIFEST" -I "$fw" "${sdirs[@]}" ${adirs[@]+"${adirs[@]}"}
     -J "$R_SRC" -F "$AAPT_OUT/resources.ap_"
     --extra-packages "$extra")
printf '%q ' "${cmd[@]}" > "$AAPT_OUT/aapt-command.txt"; echo >> "$AAPT_OUT/aapt-command.txt"
"${cmd[@]}"
cp "$MANIFEST" "$AAPT_OUT/AndroidManifest.xml"
