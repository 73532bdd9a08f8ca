#!/usr/bin/env bash
# Makes AAR dependencies usable in a plain Maven build (run by exec-maven-plugin in generate-sources).
#  in : target/aar/main.classpath, target/aar/test.classpath (written by dependency:build-classpath,
#       ':'-separated .aar paths in Maven's resolution order, nearest dependency first)
#  out: target/classes/**            classes of compile-scope AARs (classes.jar + libs/*.jar unpacked)
#       target/test-classes/**       classes of test-only AARs (e.g. androidx.test:monitor)
#       target/generated-sources/aapt/**/R.java   R for the app package and every AAR package
#       target/aapt/resources.ap_    binary resources (app res + AAR res merged by aapt v1)
#       target/aapt/AndroidManifest.xml
#       target/test-classes/com/android/tools/test_config.properties   (read by Robolectric)
# usage: aar-prepare.sh BASEDIR BUILDDIR APP_PACKAGE FRAMEWORK_RES_APK [EXTRA_R_PACKAGES (colon-separated)]
set -euo pipefail
BASE=$(cd "$1" && pwd)
OUT=$(mkdir -p "$2" && cd "$2" && pwd)
APP_PKG=$3
FRAMEWORK=${4:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
EXTRA_PKGS=${5:-}

command -v "$AAPT" >/dev/null 2>&1 || { echo "aar-prepare: '$AAPT' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "aar-prepare: $FRAMEWORK missing (apt-get install android-framework-res)" >&2; exit 1; }
command -v unzip >/dev/null 2>&1 || { echo "aar-prepare: unzip not found (apt-get install unzip)" >&2; exit 1; }

AARDIR=$OUT/aar
GEN=$OUT/generated-sources/aapt
APKDIR=$OUT/aapt
rm -rf "$AARDIR/x" "$GEN" "$APKDIR"
mkdir -p "$AARDIR/x" "$GEN" "$APKDIR" "$OUT/classes" "$OUT/test-classes/com/android/tools"

list() { [ -f "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true; }
mapfile -t MAIN < <(list "$AARDIR/main.classpath")
mapfile -t ALL < <(list "$AARDIR/test.classpath")

RES_ARGS=()
PKGS=()
n=0
unpack() { # $1 = .aar, $2 = class output dir, $3 = 1 if its res joins the app's resources
  local aar=$1 dest=$2 withres=$3 d pkg jar
  n=$((n + 1))
  d=$AARDIR/x/$(printf '%03d' "$n")-$(basename "$aar" .aar)
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/MANIFEST.MF'
  done
  [ "$withres" = 1 ] || return 0
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
  fi
  # library code reads <its package>.R: generate it when the AAR declares any R symbol
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then
      case " ${PKGS[*]-} " in *" $pkg "*) ;; *) PKGS+=("$pkg") ;; esac
    fi
  fi
}

for a in "${MAIN[@]}"; do unpack "$a" "$OUT/classes" 1; done
for a in "${ALL[@]}"; do
  case " ${MAIN[*]-} " in *" $a "*) ;; *) unpack "$a" "$OUT/test-classes" 0 ;; esac
done

cp "$BASE/src/main/AndroidManifest.xml" "$APKDIR/AndroidManifest.xml"
mkdir -p "$APKDIR/assets"
[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$APKDIR/assets/"

# resources of AARs are built for aapt2; make them acceptable to aapt v1
RES_DIRS=()
for ((k = 1; k < ${#RES_ARGS[@]}; k += 2)); do RES_DIRS+=("${RES_ARGS[k]}"); done
[ ${#RES_DIRS[@]} -gt 0 ] && java "$BASE/tools/AarResFix.java" "${RES_DIRS[@]}"


EXTRA=()
# the code also reads the app's own resources through the R classes of these packages
for p in ${EXTRA_PKGS//:/ }; do PKGS+=("$p"); done
if [ ${#PKGS[@]} -gt 0 ]; then EXTRA=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")"); fi

# app res first: with several -S, aapt v1 gives the leftmost precedence (later ones are overlays)
"$AAPT" package -f -m --auto-add-overlay --no-crunch \
  -M "$APKDIR/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  -A "$APKDIR/assets" \
  -J "$GEN" \
  "${EXTRA[@]}" \
  -F "$APKDIR/resources.ap_"

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$APKDIR/AndroidManifest.xml
android_merged_assets=$APKDIR/assets
android_resource_apk=$APKDIR/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "aar-prepare: ${#MAIN[@]} main AARs, $(( ${#ALL[@]} - ${#MAIN[@]} )) test-only AARs, R for $APP_PKG + ${#PKGS[@]} library packages"
