#!/usr/bin/env bash
# Fetch android-libs.txt, compile resources with aapt 1 into build/android, run mvn.
# Usage: bash build.sh [goal] [mvn options]   (goal: test by default; prepare = stop before mvn)
set -euo pipefail; shopt -s nullglob
cd "$(dirname "$0")"; A=$PWD FW=/usr/share/android-framework-res/framework-res.apk PKG=net.master.mods.collection
command -v aapt >/dev/null && [ -f $FW ] || { apt-get update -q >/dev/null; apt-get install -y aapt android-framework-res >/dev/null; }
rm -rf build/android; mkdir -p build/android/{x,gen,test-config/com/android/tools}; cd build/android

# 1. fetch the listed artifacts, none of their dependencies, through a throwaway pom
X='<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
{ echo "<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>0</version><dependencies>"
  sed 's/#.*//' "$A/android-libs.txt" | grep -o '[^[:space:]]\+' | while IFS=: read -r g a v t; do
    echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>${t:-jar}</type>$X</dependency>"; done
  echo "</dependencies></project>"; } > fetch.xml
mvn -B -q -f fetch.xml dependency:copy-dependencies -DoutputDirectory=lib

# 2. all classes into android-libs.jar; AAR res/ (material, appcompat first: they override others), with
#    aapt2-only syntax fixed: <id name>, format on android: attrs, @id/x before its @+id/x, @navigation/
fix() { find "$1" -name '*.xml' -exec sed -Ei -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr (format="[^"]*" )?name="(android:[^"]*)"( format="[^"]*")?#<attr name="\2"#g; s#"@id/#"@+id/#g; s#@navigation/#@xml/#g' {} +; }
RES=() PKGS=()
for j in lib/*.jar; do unzip -qo $j -d classes; done
for a in lib/material-*.aar lib/appcompat-*.aar $(ls lib/*.aar | grep -v '/material-\|/appcompat-\|/core-[0-9]') lib/core-[0-9]*.aar; do
  d=x/$(basename $a .aar); unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do unzip -qo $j -d classes; done
  [ "$(echo $d/res/*)" ] || continue
  fix $d/res; RES+=(-S $d/res); PKGS+=($(grep -om1 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-))
done
rm -f classes/META-INF/MANIFEST.MF; jar cMf android-libs.jar -C classes .

# 3. app res; aapt 1 knows no res/navigation: move it to res/xml (rmdir fails on a clash), alias R.navigation
cp -r "$A/src/main/res" res; fix res; NAV=
for f in res/navigation/*.xml; do
  n=$(basename $f .xml); mkdir -p res/xml; mv -n $f res/xml/; NAV+=" public static final int $n = R.xml.$n;"
done
[ ! -d res/navigation ] || rmdir res/navigation
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$A/src/main/AndroidManifest.xml" -S res "${RES[@]}" -I $FW \
  --extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -vx $PKG | paste -sd: -)" -J gen -F resources.ap_
RJ=gen/${PKG//.//}/R.java
[ -z "$NAV" ] || { sed -i "\$s#^}\$#    public static final class navigation {$NAV }\n}#" $RJ; grep -q 'class navigation' $RJ; }

# 4. where Robolectric finds them
cat > test-config/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$A/src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_custom_package=$PKG
EOT
case ${1:-} in prepare) exit 0;; ""|-*) set -- test "$@";; esac
cd "$A"; exec mvn -B -ntp "$@"
